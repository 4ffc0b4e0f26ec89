package com.zalrilin.fswr;

/**
 * MainActivity's base; it keeps CommonBaseActivity's entry points as they are.
 */
public class CommonActivityWithJPush extends CommonBaseActivity {

}
