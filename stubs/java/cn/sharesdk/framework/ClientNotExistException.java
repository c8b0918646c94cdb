/*
 * Stand-in for the ShareSDK error given when the platform's client app is not installed (not
 * served).
 */
package cn.sharesdk.framework;

public class ClientNotExistException extends Exception {
    public ClientNotExistException(String platform) {
        super(platform + " client is not installed");
    }
}
