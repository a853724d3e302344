package app.service;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Binds one named component; a failed bind surfaces as the checked BindException, so every caller
 * has to handle or declare it.
 */
public interface ComponentBinder {


    /**
     * @return A list of component names
     */
    List<String> getNames();
    /**
     * Bind component.
     *
     * @param context   context
     * @param component component
     * @param flags     flags
     * @throws BindException in case error occured
     */
    void bindComponent(Context context,
                       ComponentName component,
                       int flags)
            throws BindException;
}
