/*
 * Holds the app's shared server addresses and phone number as package-visible static fields. It
 * also offers two helpers that show a dismissible alert or a short toast from any Context.
 */
package com.zalbevel.levinstaxiservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Constants {
    /**
     * The three script paths below start with '/' and BASE_URL has no trailing slash, so
     * concatenating them gives exactly one separator.
     */
    static String BASE_URL = "http://taxi-backend.example/taxi_services";
    static String URL_ACTIVE_HOLIDAYS = "/get_active_holidays.php";
    static String URL_CREATE_CERT = "/request_taxi_certificate.php";
    static String URL_VERIFY_CERT = "/verify_email.php";
    /**
     * The timestamp is appended once, when the class is first initialised, so these strings keep
     * the same query value for the life of the process.
     */
    static String URL_INFO = "http://app-pages.example/services/apps/client/app_about.html?"+System.currentTimeMillis();
    static String URL_PARTICIPATE = "http://app-pages.example/services/apps/client/app_taxi_companies.html?"+System.currentTimeMillis();
    static String URL_REGISTER = "http://app-pages.example/services/apps/client/register/form.html?"+System.currentTimeMillis();
    static String PHONE = "tel:18005550100";

    /**
     * Shows a dialog whose single Close button dismisses it; the context must be able to host a
     * window, such as an Activity.
     */
    public static void ShowAlert(Context context, String title, String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("Close",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    public static void ShowToast (Context context, String message){
        Toast toast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
        toast.show();
    }
}
