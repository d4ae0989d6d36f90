// Stand-in for NiftyNotification (com.gitonway.lee.niftynotification.lib): Effects, how the bar comes in.
package com.gitonway.lee.niftynotification.lib;

public enum Effects {
    slideIn
}
