/*
 * Wires the login layout to LoginViewModel: each button passes the current field text to a
 * view-model call, and collectors started in lifecycleScope turn the view model's flows back into
 * UI changes until the activity is destroyed.
 */
package com.norvovia.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.norvovia.R
import com.norvovia.viewmodel.LoginViewModel
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * The login screen: an SMS code for this app or for the live app, then the sign-in with it. It closes
 * once the session has begun.
 */
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Held by the activity's ViewModelStore, so the same instance and its loading state
        // survive a rotation.
        val viewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        val loading = findViewById<View>(R.id.login_loading)
        findViewById<View>(R.id.btn_send_code).setOnClickListener { viewModel.sendSmsCode(phone.text.toString()) }
        findViewById<View>(R.id.btn_send_live_code).setOnClickListener { viewModel.sendLiveSmsCode(phone.text.toString()) }
        findViewById<View>(R.id.btn_login).setOnClickListener { viewModel.login(phone.text.toString(), code.text.toString()) }
        // The loading view follows the StateFlow and gets its current value at once.
        lifecycleScope.launch { viewModel.loading.collect { loading.isVisible = it } }
        // a code on its way: the code field is next
        lifecycleScope.launch { merge(viewModel.smsCodeSent(), viewModel.liveSmsCodeSent()).collect { if (it) code.requestFocus() } }
        // An emission means the session has been stored, so the screen simply closes.
        lifecycleScope.launch { viewModel.loggedIn().collect { finish() } }
    }
}
