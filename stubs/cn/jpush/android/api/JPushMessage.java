// Stand-in for the JPush SDK (cn.jpush.android.api): result of a tag/alias/mobile-number operation.
package cn.jpush.android.api;

/**
 * Empty here; the JPush class carries alias, tags and error code.
 */
public class JPushMessage {
}
