/*
 * Calls the activity implements: init, exit, login, pay, dialog, push toggle.
 */
package com.zalrilin.fswr;

public interface ISDK {

    void Init();
    void Exit();
    void Login();
    void Pay(String info);
    void PopupDialog(String info);
	void ShieldPush(String info);

} // End of interface ISDK
