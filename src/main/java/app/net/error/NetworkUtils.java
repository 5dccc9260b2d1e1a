/*
 * Final class that declares no fields or methods.
 */
package app.net.error;

public final class NetworkUtils {
}
