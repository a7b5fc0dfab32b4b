/*
 * Tests of the login and sign-in screens reached from the logged-out home: remembering the name
 * and password, local and service refusals, registering from the login screen and the
 * password-showing box. register() leaves the user logged in, so tests log out through button1
 * before opening login; openLogin() taps the home's button1 and returns the login screen, and
 * login() fills name and password and submits.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorbero.tfu.zs.TFApp;

import org.junit.Test;

public class LoginActivityTest extends ShopTestCase {

	private static Activity openLogin(MainGroupActivity main) throws InterruptedException {
		click(screen(main), R.id.button1);
		return screen(main);
	}

	private static void login(Activity login, String userName, String pwd) throws InterruptedException {
		type(login, R.id.editText1, userName);
		type(login, R.id.editText2, pwd);
		click(login, R.id.button2);
	}

	private static CheckBox box(Activity screen, int id) {
		return (CheckBox) screen.findViewById(id);
	}

	@Test
	public void loginShowsMemberHomeAndRemembers() throws Exception {
		MainGroupActivity main = startMain();
		register(main, "alice", "secret1");
		// register() logs the new user in, so the member home's button1 logs out first.
		click(screen(main), R.id.button1);
		Activity login = openLogin(main);
		// With both boxes checked, the name and password come back filled in after logout.
		box(login, R.id.checkBox1).setChecked(true);
		box(login, R.id.checkBox2).setChecked(true);
		login(login, "alice", "secret1");
		assertTrue(screen(main) instanceof HomeUserActivity);
		assertTrue(((TFApp) main.getApplication()).loginState);
		click(screen(main), R.id.button1);
		login = openLogin(main);
		assertEquals("alice", text(login, R.id.editText1));
		assertEquals("secret1", text(login, R.id.editText2));
		assertTrue(box(login, R.id.checkBox1).isChecked() && box(login, R.id.checkBox2).isChecked());
		// Logging in with both boxes cleared wipes what was kept, so the next login screen is
		// empty and unchecked.
		box(login, R.id.checkBox1).setChecked(false);
		box(login, R.id.checkBox2).setChecked(false);
		login(login, "alice", "secret1");
		click(screen(main), R.id.button1);
		login = openLogin(main);
		assertEquals("", text(login, R.id.editText1) + text(login, R.id.editText2));
		assertFalse(box(login, R.id.checkBox1).isChecked() || box(login, R.id.checkBox2).isChecked());
	}

	@Test
	public void loginRefusals() throws Exception {
		MainGroupActivity main = startMain();
		register(main, "alice", "secret1");
		click(screen(main), R.id.button1);
		Activity login = openLogin(main);
		// A two-character name and password are refused locally; a wrong password of valid length
		// is refused by the service and the login screen stays.
		login(login, "al", "secret1");
		assertEquals("请填写正确的用户名！", toast());
		login(login, "alice", "se");
		assertEquals("请填写正确的密码！", toast());
		login(login, "alice", "secret2");
		assertEquals("用户名或密码错误", toast());
		assertTrue(screen(main) instanceof LoginActivity);
	}

	@Test
	public void registerFromLoginRowShowsMemberHome() throws Exception {
		MainGroupActivity main = startMain();
		// tableRow5 on the login screen opens sign-in.
		click(openLogin(main), R.id.tableRow5);
		Activity signIn = screen(main);
		type(signIn, R.id.editText1, "bob");
		type(signIn, R.id.editText2, "bob@example.com");
		type(signIn, R.id.editText5, "13800000000");
		type(signIn, R.id.editText3, "secret1");
		type(signIn, R.id.editText4, "secret1");
		// Checking checkBox2 shows both password fields as plain text.
		box(signIn, R.id.checkBox2).setChecked(true);
		assertTrue(((EditText) signIn.findViewById(R.id.editText3)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertTrue(((EditText) signIn.findViewById(R.id.editText4)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(signIn, R.id.button2);
		assertTrue(screen(main) instanceof HomeUserActivity);
		assertEquals("bob,您好！", text(screen(main), R.id.textView3));
	}

	@Test
	public void registerRefusals() throws Exception {
		MainGroupActivity main = startMain();
		register(main, "bob", "secret1");
		// Logs bob out, then the logged-out home's button2 opens sign-in.
		click(screen(main), R.id.button1);
		click(screen(main), R.id.button2);
		Activity signIn = screen(main);
		// Columns 0 to 4 feed the five fields in the order of the fields array, and column 5 is
		// the expected toast. Each row breaks one rule, e.g. a 10-digit phone; passwords of 5 and
		// 17 characters are both refused while 7 passes. The last row is valid, but bob already
		// exists from the register() above.
		String[][] cases = {
				{ "bo", "bob@example.com", "13800000000", "secret1", "secret1", "请填写正确的用户名！" },
				{ "bob", "bob@example", "13800000000", "secret1", "secret1", "您输入的邮箱邮箱地址有误，请重新输入！" },
				{ "bob", "bob@example.com", "1380000000", "secret1", "secret1", "您输入正确的手机号码！" },
				{ "bob", "bob@example.com", "13800000000", "12345", "12345", "您输入的密码不合法，请重新输入！" },
				{ "bob", "bob@example.com", "13800000000", "12345678901234567", "12345678901234567", "您输入的密码不合法，请重新输入！" },
				{ "bob", "bob@example.com", "13800000000", "secret1", "secret2", "两次输入密码不一致，请重新输入！" },
				{ "bob", "bob@example.com", "13800000000", "secret1", "secret1", "用户名“bob”已被注册" } };
		int[] fields = { R.id.editText1, R.id.editText2, R.id.editText5, R.id.editText3, R.id.editText4 };
		// Every case retypes all five fields, so one row's bad value never carries into the next.
		for (String[] c : cases) {
			for (int i = 0; i < fields.length; i++) {
				type(signIn, fields[i], c[i]);
			}
			click(signIn, R.id.button2);
			assertEquals(c[5], toast());
		}
		assertTrue(screen(main) instanceof SignInActivity);
		// Checking and then unchecking the box masks the password again.
		box(signIn, R.id.checkBox2).setChecked(true);
		box(signIn, R.id.checkBox2).setChecked(false);
		assertTrue(((EditText) signIn.findViewById(R.id.editText4)).getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
