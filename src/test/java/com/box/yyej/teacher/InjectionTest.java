package com.box.yyej.teacher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.box.yyej.teacher.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The xUtils replacement injects a real layout: views by id, sizes, margins and paddings of the
 * 720 px design scaled to the screen (here 540 px wide: 0.75), images, and click handlers.
 */
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class InjectionTest extends AppTest {

	@Test
	public void loginScreenIsInjectedAndScaled() {
		LoginActivity login = Screens.open(LoginActivity.class);
		View button = login.findViewById(R.id.btn_login);
		assertEquals(69, button.getLayoutParams().height);
		EditText user = (EditText) login.findViewById(R.id.et_input_user);
		ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) user.getLayoutParams();
		assertEquals(68, margins.topMargin);
		assertEquals(35, margins.leftMargin);
		assertEquals(15, user.getPaddingLeft());
		ImageView help = (ImageView) login.findViewById(R.id.iv_forget_psw);
		assertNotNull(help.getDrawable());
		assertEquals(35, help.getLayoutParams().height);

		Screens.click(login, R.id.btn_login);
		assertEquals(Screens.text(R.string.tip_err_user1), Screens.toast());
	}
}
