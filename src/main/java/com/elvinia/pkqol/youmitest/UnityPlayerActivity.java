/*
 * Declares an activity that adds nothing to UnityPlayerNativeActivity.
 */
package com.elvinia.pkqol.youmitest;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
