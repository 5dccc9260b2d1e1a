/*
 * Lets a component be switched into or out of dark mode.
 */
package app.pick;

public interface DarkModeAware {

    void setDarkMode(boolean dark);

    boolean getDarkMode();
}
