/*
 * Application subclass whose startup does nothing beyond the platform's default onCreate.
 */
package com.zalbevel.levinstaxiservice;

public class Application extends android.app.Application{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
