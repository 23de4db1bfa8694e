/*
 * Declares an empty, memberless class whose unused warnings are suppressed.
 */
package com.melmenia.whereyouatandroid;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {}
