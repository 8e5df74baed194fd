/*
 * Drives an account registration dialog with three text fields, an agreement toggle, links to the
 * service terms and privacy policy, a register button and a record toggle. initView inflates the
 * layout and calls init, which binds the views and makes this dialog both the text watcher and the
 * click handler. Every edit re-runs afterTextChanged to enable or disable the register button. A
 * register click goes through register, which checks agreement, empty fields and password match
 * before passing account and password to the presenter. The record toggle reports its state to the
 * optional ActionListener, and show(isRecord) sets that state before display.
 */
package com.lanrato.riversdk.gm99.login.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.common.utils.ToastUtil
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.IDialog
import com.lanrato.riversdk.core.view.OnAbortFastClickListener
import com.lanrato.riversdk.listener.ActionListener
import com.lanrato.riversdk.presenter.AccountPresenter
import com.lanrato.riversdk.util.StringUtils

class GM99RegisterDialog(
    context: Context?,
    presenter: AccountPresenter,
    private val iAction: ActionListener?
) : IDialog(context, presenter) {
    private lateinit var etRegisterAccount: EditText
    private lateinit var etRegisterPassword: EditText
    private lateinit var etConfirmPassword: EditText

    private lateinit var ivAgree: ImageView
    private lateinit var tvPrivacy: TextView
    private lateinit var tvService: TextView
    private lateinit var btnRegister: Button

    private lateinit var ivRecord: ImageView
    private lateinit var tvRecordInfo: TextView
    /**
     * Agreement state. It starts true so that ivAgree is selected in init and registering is
     * allowed until the user unticks it.
     */
    private var mIsAgree = true
    /**
     * Record state. It is flipped by ivRecord or tvRecordInfo and overwritten by show(isRecord).
     */
    private var mIsRecord = true

    /**
     * All three fields share this watcher, so every field is checked on each edit rather than only
     * s. Values are trimmed, so a password of only spaces counts as empty and keeps the button
     * disabled and gray.
     */
    override fun afterTextChanged(s: Editable?) {
        val account = etRegisterAccount.text.toString().trim()
        val password = etRegisterPassword.text.toString().trim()
        val confirmPassword = etConfirmPassword.text.toString().trim()

        if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(confirmPassword)) {
            btnRegister.isEnabled = true
            btnRegister.setTextColor(
                mContext.resources.getColor(
                    ResourceUtils.getColorId(
                        mContext,
                        "a1_orange"
                    )
                )
            )
        } else {
            btnRegister.isEnabled = false
            btnRegister.setTextColor(mContext.resources.getColor(ResourceUtils.getColorId(mContext,"a1_gray")))
        }
    }

    override fun dismiss() {
        // Hide the soft keyboard first if one of the input fields has focus
        if (etRegisterAccount.hasFocus() || etRegisterPassword.hasFocus() || etConfirmPassword.hasFocus()) {
            val imm =
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etRegisterAccount.windowToken, 0)
            imm.hideSoftInputFromWindow(etRegisterPassword.windowToken, 0)
            imm.hideSoftInputFromWindow(etConfirmPassword.windowToken, 0)
            etRegisterAccount.clearFocus()
            etRegisterPassword.clearFocus()
            etConfirmPassword.clearFocus()
        }
        super.dismiss()
    }

    fun init(view: View) {
        etRegisterAccount = view.findViewById(ResourceUtils.getResourceId(mContext, "etRegisterAccount"))
        etRegisterPassword = view.findViewById(ResourceUtils.getResourceId(mContext, "etRegisterPassword"))
        // Setting the password input type changes the field's font, so the typeface is reset to
        // the default afterward. The confirm field uses the same order.
        etRegisterPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        etRegisterPassword.typeface = Typeface.DEFAULT
        etConfirmPassword = view.findViewById(ResourceUtils.getResourceId(mContext, "etConfirmPassword"))
        etConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        etConfirmPassword.typeface = Typeface.DEFAULT
        ivAgree = view.findViewById(ResourceUtils.getResourceId(mContext, "ivAgree"))
        tvService = view.findViewById(ResourceUtils.getResourceId(mContext, "tvService"))
        tvPrivacy = view.findViewById(ResourceUtils.getResourceId(mContext, "tvPrivacy"))
        btnRegister = view.findViewById(ResourceUtils.getResourceId(mContext, "btnRegister"))
        ivRecord = view.findViewById(ResourceUtils.getResourceId(mContext, "ivRecord"))
        tvRecordInfo = view.findViewById(ResourceUtils.getResourceId(mContext, "tvRecordInfo"))

        ivAgree.isSelected = true
        // The button starts disabled because all fields are empty, and afterTextChanged controls
        // it from here on.
        btnRegister.isEnabled = false
        btnRegister.setTextColor(mContext.resources.getColor(ResourceUtils.getColorId(mContext, "a1_gray")))
        etRegisterAccount.addTextChangedListener(this)
        etRegisterPassword.addTextChangedListener(this)
        etConfirmPassword.addTextChangedListener(this)

        ivAgree.setOnClickListener(this)
        tvService.setOnClickListener(this)
        tvPrivacy.setOnClickListener(this)
        // Register clicks pass through OnAbortFastClickListener with 1000 and this dialog. Clicks
        // it rejects as too fast reach onClickTooFast, which only logs them.
        btnRegister.setOnClickListener(object : OnAbortFastClickListener(1000, this@GM99RegisterDialog) {
            override fun onClickTooFast(v: View) {
                LogHelper.d("GM99RegisterDialog", "$v click too fast!")
            }
        })
        ivRecord.setOnClickListener(this)
        tvRecordInfo.setOnClickListener(this)
    }

    override fun initView() {
        // The layout is inflated with a null parent, and init binds its views before
        // setContentView attaches it.
        val view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "a1_sdk_dialog_register"), null)
        init(view)
        setContentView(view)
        window?.setWindowAnimations(ResourceUtils.getStyleId(mContext, "a1_register_dialog_anim"))
    }

    override fun onClick(v: View) {
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        val viewId = v.id
        // Views are matched by id. A view outside these branches is tracked but otherwise ignored.
        if (viewId == ivAgree.id) {
            mIsAgree = !mIsAgree
            ivAgree.isSelected = mIsAgree
        } else if (viewId == tvService.id) {
            presenter.openServiceTerms(mContext as Activity)
        } else if (viewId == tvPrivacy.id) {
            presenter.openPrivacyPolicy(mContext as Activity)
        } else if (viewId == btnRegister.id) {
            register(mContext as Activity)
        } else if (viewId == ivRecord.id || viewId == tvRecordInfo.id) {
            mIsRecord = !mIsRecord
            ivRecord.isSelected = mIsRecord
            // With no listener the toggle still flips locally. Otherwise action code 0 carries the
            // new state under isRecord, for example true after a tap from false.
            iAction?.let {
                val extras = Bundle()
                extras.putBoolean("isRecord", mIsRecord)
                it.onAction(0, extras)
            }
        }
    }

    /**
     * The guards run in order: agreement, then non-empty trimmed fields, then equality. The
     * empty-field check returns silently because the button is normally disabled in that case.
     * Only when all guards pass does the presenter register. A mismatch such as abc and abd moves
     * focus to the confirm field and shows a toast.
     */
    private fun register(activity: Activity) {
        if (!mIsAgree) {
            ToastUtil.toastByResName(activity, "a1_dialog_agreement_text")
            return
        }
        val account = etRegisterAccount.text.toString().trim()
        val password = etRegisterPassword.text.toString().trim()
        val confirmPassword = etConfirmPassword.text.toString().trim()
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password) || StringUtils.isEmpty(confirmPassword)) {
            return
        }
        if (!StringUtils.isEqual(password, confirmPassword)) {
            etConfirmPassword.requestFocus()
            ToastUtil.toastByResName(activity, "a1_sdk_error_cpasswd")
            return
        }

        presenter.register(activity, account, password)
    }

    /**
     * This touches ivRecord, so init must have run through initView before this call or the
     * lateinit view throws.
     */
    fun show(isRecord: Boolean) {
        mIsRecord = isRecord
        ivRecord.isSelected = mIsRecord
        super.show()
    }
}
