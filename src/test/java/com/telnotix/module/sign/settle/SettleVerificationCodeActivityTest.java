/*
 * Tests the verification-code screen of the settle-in flow against the shop server from
 * AccountTestBase. Each test opens the screen with a type and a mobile number and lets the 60 s
 * countdown run out. It then taps resend, reads the code the server recorded and types it one
 * digit per box. The signup type moves on to SettleIn2Activity carrying the form extras and the
 * code. The process type opens SettleInScheduleActivity with the code and the server's application
 * data.
 */
package com.telnotix.module.sign.settle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.module.usercenter.AccountTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

public class SettleVerificationCodeActivityTest extends AccountTestBase {

    /**
     * The type picks the screen's branch; realname and email are only passed through, so the next
     * screen's extras can be checked.
     */
    private SettleVerificationCodeActivity open(String type, String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettleVerificationCodeActivity.class)
                .putExtra("type", type).putExtra("mobile", mobile).putExtra("realname", "赵六").putExtra("email", "z@example.com");
        return Robolectric.buildActivity(SettleVerificationCodeActivity.class, intent).setup().get();
    }

    /** Lets the countdown run out, then taps resend and returns the code the stand-in sent. */
    private String resend(SettleVerificationCodeActivity activity, String key) throws Exception {
        TextView resend = activity.findViewById(R.id.tv_Resend_code);
        // The countdown is already running right after setup.
        assertEquals("59秒后可重新获取", resend.getText().toString());
        // idleFor moves the main looper's clock on by 60 s and runs the due ticks at once, without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", resend.getText().toString());
        resend.performClick();
        // The resend request is answered off the main thread; the countdown restarting shows that
        // the reply came back.
        waitFor(() -> resend.getText().toString().endsWith("秒后可重新获取"));
        // The server keeps each sent code under "type:mobile", e.g. "signup:13800000000", in the
        // codes object of its settle data.
        return server.data("settle").getAsJsonObject("codes").get(key).getAsString();
    }

    private static void type(SettleVerificationCodeActivity activity, String code) {
        ViewGroup boxes = activity.findViewById(R.id.verificationcodeview);
        // All boxes are cleared first, so a second attempt never keeps digits of the first.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText("");
        }
        // One character per box, in order; a code longer than the number of boxes would reach a
        // null child.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void signupResendsThenRejectsAWrongCodeAndMovesOnWithTheRightOne() throws Exception {
        SettleVerificationCodeActivity activity = open("signup", "13800000000");
        String code = resend(activity, "signup:13800000000");

        // The wrong code always differs from the sent one: if the sent code is 000000 the test
        // types 111111, otherwise it types 000000.
        type(activity, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, code);
        // peek leaves the intent queued, so the next line still reads the same one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettleIn2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("赵六", next.getStringExtra("realname"));
        assertEquals("13800000000", next.getStringExtra("mobile"));
        assertEquals("z@example.com", next.getStringExtra("email"));
        assertEquals(code, next.getStringExtra("code"));
    }

    @Test
    public void processVerifiesAndOpensTheScheduleWithTheApplication() throws Exception {
        SettleVerificationCodeActivity activity = open("process", "13900000001");
        String code = resend(activity, "process:13900000001");

        type(activity, code);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettleInScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("SETTLE_SCHEDULE_PROCESS"));
        assertEquals(code, next.getStringExtra("SETTLE_SCHEDULE_VALIDATE_CODE"));
        // The application travels as a serializable HashMap whose shop_name comes from the
        // server's data.
        HashMap<?, ?> info = (HashMap<?, ?>) next.getSerializableExtra("SETTLE_SCHEDULE_PROCESS_INFO");
        assertEquals("王五便利店", info.get("shop_name"));
    }
}
