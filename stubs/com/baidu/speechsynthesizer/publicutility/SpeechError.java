/*
 * Stand-in for the speech service's error type, which the app's onError callback names.
 */
package com.baidu.speechsynthesizer.publicutility;

public class SpeechError {
}
