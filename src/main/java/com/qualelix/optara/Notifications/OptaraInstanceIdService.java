/*
 * An empty class that declares no members.
 */
package com.qualelix.optara.Notifications;

public class OptaraInstanceIdService {}
