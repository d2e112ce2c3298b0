/*
 * Shows the stored AuthDialog question and reports exactly one answer: a button press reports it
 * and finishes, and finishing any other way reports a decline from onDestroy.
 */
package authdialog

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norvovia.R

/** The authorization question of AuthDialog: its tips, 同意 and 取消. */
class AuthDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no question pending, e.g. after the answer was already given, the screen closes at
        // once.
        val question = AuthDialog.question ?: return finish()
        setContentView(R.layout.dialog_auth)
        findViewById<TextView>(R.id.tv_auth_tips).text = question.tips
        findViewById<Button>(R.id.btn_auth_agree).setOnClickListener { answer(true) }
        findViewById<Button>(R.id.btn_auth_cancel).setOnClickListener { answer(false) }
    }

    private fun answer(agreed: Boolean) {
        AuthDialog.answer(agreed)
        finish()
    }

    /**
     * isFinishing is false when the activity is only being recreated, e.g. on rotation, so that
     * does not decline; after a button press the question is already cleared, so this second
     * answer has no effect.
     */
    override fun onDestroy() {
        // Leaving the dialog any other way declines.
        if (isFinishing) AuthDialog.answer(false)
        super.onDestroy()
    }
}
