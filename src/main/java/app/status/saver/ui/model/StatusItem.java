package app.status.saver.ui.model;

/**
 * One file of a status or saver folder: its full path, its name without the extension, and the
 * WhatsApp kind it came from (0 WhatsApp, 1 Dual WhatsApp, 2 WhatsApp Business), which VideoSaver
 * reads as its "type" extra.
 */
public class StatusItem {
    public String path;
    public String title;
    public int type;

    public StatusItem(String path, String title, int type) {
        this.path = path;
        this.title = title;
        this.type = type;
    }
}
