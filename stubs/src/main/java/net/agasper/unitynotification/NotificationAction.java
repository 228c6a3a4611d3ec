// Stand-in for Agasper's Unity notification plugin (net.agasper.unitynotification): a notification
// action button. The app only passes the list through.
package net.agasper.unitynotification;

/**
 * Empty in this stub; the plugin's class carries the button's fields.
 */
public class NotificationAction {
}
