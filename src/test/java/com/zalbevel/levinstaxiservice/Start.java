/*
 * Launches MainActivity under Robolectric and prints its title, each visible leaf view with its
 * resource name and text, and the intent it started, if any. print walks view groups depth-first
 * and prints only views that are not groups. For a view that is not a TextView it prints the
 * content description.
 */
package com.zalbevel.levinstaxiservice;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher, MainActivity, under Robolectric and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + main.getTitle());
        print(main.getWindow().getDecorView().findViewById(android.R.id.content));
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        // On a first launch this names the registration page that MainActivity opens, with its url
        // extra.
        System.out.println("== opened next: " + (next == null ? "nothing" : next.getComponent().getShortClassName() + " " + next.getStringExtra("url")));
    }

    private static void print(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getVisibility() == View.VISIBLE) {
            String id = view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : view.getContentDescription().toString();
            System.out.println(view.getClass().getSimpleName() + " " + id + ": " + text);
        }
    }
}
