// Sign-in stand-in (Facebook SDK, short name): the callback manager type.
package e.f;

public interface f_2 {
}
