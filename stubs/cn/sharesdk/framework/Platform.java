/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework); this machine has no share platform. The share target
 * handed to PlatformActionListener.
 */
package cn.sharesdk.framework;

public abstract class Platform {
}
