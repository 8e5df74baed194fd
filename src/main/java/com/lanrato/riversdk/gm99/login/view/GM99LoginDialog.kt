/*
 * The login view: account and password fields, a login button, the saved accounts and the way to
 * the register dialog. Picking a saved account fills the fields; logging in with it and no
 * password uses its saved token. The presenter closes this view when the login succeeds.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.common.utils.ToastUtil
import com.lanrato.riversdk.core.login.model.UserInfo
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.IDialog
import com.lanrato.riversdk.gm99.login.adapter.AccountListAdapter
import com.lanrato.riversdk.listener.ActionListener
import com.lanrato.riversdk.presenter.AccountPresenter

/**
 * The dialog itself is the account field's text watcher and the click listener of the login button
 * and the register link, and it is the adapter's callback for deleted rows and an emptied list.
 */
class GM99LoginDialog(
    context: Context?,
    presenter: AccountPresenter
) : IDialog(context, presenter), AccountListAdapter.AccountListCallback {
    private lateinit var etAccount: EditText
    private lateinit var etPassword: EditText
    private lateinit var btnLogin: Button
    private lateinit var lvAccounts: ListView
    private lateinit var tvRegister: TextView
    /**
     * The same list is given to the adapter, so the adapter's positions index it in pick and
     * delete.
     */
    private lateinit var accounts: MutableList<UserInfo>

    /** The saved account picked from the list, until the account field is changed. */
    private var picked: UserInfo? = null

    override fun initView() {
        val view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "a1_sdk_dialog_login"), null)
        etAccount = view.findViewById(ResourceUtils.getResourceId(mContext, "etAccount"))
        etPassword = view.findViewById(ResourceUtils.getResourceId(mContext, "etPassword"))
        // With a password input type the field switches to a monospace typeface; resetting it to
        // the default keeps the field's font like the account field's.
        etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        etPassword.typeface = Typeface.DEFAULT
        btnLogin = view.findViewById(ResourceUtils.getResourceId(mContext, "btnLogin"))
        lvAccounts = view.findViewById(ResourceUtils.getResourceId(mContext, "lvAccounts"))
        tvRegister = view.findViewById(ResourceUtils.getResourceId(mContext, "tvRegister"))

        accounts = AccountPresenter.getSavedAccounts(mContext)
        lvAccounts.adapter = AccountListAdapter(mContext, accounts, this)
        lvAccounts.setOnItemClickListener { _, _, position, _ -> pick(accounts[position]) }
        lvAccounts.visibility = if (accounts.isEmpty()) View.GONE else View.VISIBLE

        etAccount.addTextChangedListener(this)
        btnLogin.setOnClickListener(this)
        tvRegister.setOnClickListener(this)
        setContentView(view)
        // The back key and outside touches can't close the dialog; it goes away only when the
        // presenter closes it.
        setCancelable(false)
        presenter.addScreen(this)
    }

    private fun pick(user: UserInfo) {
        etAccount.setText(user.username)
        etPassword.setText("")
        // Set after setText, because the watcher runs inside setText and compares against trimmed
        // text; a username with surrounding spaces would otherwise be dropped at once.
        picked = user
    }

    override fun afterTextChanged(s: Editable?) {
        // For example, after picking alice, typing alice2 drops the pick, and erasing back to
        // alice does not bring it back.
        if (picked?.username != etAccount.text.toString().trim()) {
            picked = null
        }
    }

    override fun onClick(v: View) {
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        if (v.id == btnLogin.id) {
            // This cast requires the dialog to be built with an Activity context.
            login(mContext as Activity)
        } else if (v.id == tvRegister.id) {
            val registerDialog = GM99RegisterDialog(mContext, presenter, object : ActionListener {
                override fun onAction(actionCode: Int, extras: Bundle) {
                    // Only action code 0 copies the record flag back to the presenter; other codes
                    // are ignored.
                    if (actionCode == 0) {
                        presenter.isRecord = extras.getBoolean("isRecord")
                    }
                }
            })
            presenter.addScreen(registerDialog)
            registerDialog.show(presenter.isRecord)
        }
    }

    /**
     * For example, picking alice and leaving the password empty logs in with her saved token.
     * Typing a password instead sends the typed account and password. An empty field with no pick
     * only shows the toast.
     */
    private fun login(activity: Activity) {
        val account = etAccount.text.toString().trim()
        val password = etPassword.text.toString().trim()
        val user = picked
        if (user != null && password.isEmpty()) {
            presenter.loginWithSavedAccount(activity, user)
        } else if (account.isEmpty() || password.isEmpty()) {
            ToastUtil.toastByResName(activity, "a1_sdk_login_empty")
        } else {
            presenter.login(activity, account, password)
        }
    }

    /** The adapter drops the row itself; the saved list drops the account here. */
    override fun delete(position: Int) {
        val user = accounts[position]
        // The account is removed from storage by username. If it was the picked account, clearing
        // the field makes the watcher drop the pick.
        AccountPresenter.removeSavedAccount(mContext, user.username)
        if (picked === user) {
            etAccount.setText("")
        }
    }

    /**
     * Called when the list has no rows left, so the list hides just as it does when the dialog
     * opens with no saved accounts.
     */
    override fun empty() {
        lvAccounts.visibility = View.GONE
    }
}
