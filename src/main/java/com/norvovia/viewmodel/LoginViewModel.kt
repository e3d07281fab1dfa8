/*
 * Drives the login screen: each send call records which app the code is for, shows loading and
 * runs a send coroutine, and login posts the phone, the code and that app pair, then stores the
 * session. Results reach the activity through a loading StateFlow and SharedFlows without replay
 * or buffer, so an emission made while nothing collects is lost.
 */
package com.norvovia.viewmodel

import ad.StateDefaults
import ad.ToastUtils
import ad.UserRepository
import androidx.lifecycle.viewModelScope
import com.vellevik.lib_base.base.BaseViewModel
import ed.VzanApiClient
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import sc.AppContextHolder

class LoginViewModel : BaseViewModel() {
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    private val smsCodeSent = MutableSharedFlow<Boolean>()
    private val liveSmsCodeSent = MutableSharedFlow<Boolean>()
    private val loggedIn = MutableSharedFlow<Unit>()

    /** Which app the last code was sent for, as the backend names it: the sign-in checks the code against it. */
    private var codeApp = "appid" to AppContextHolder.getContext().packageName

    fun smsCodeSent() = smsCodeSent

    fun liveSmsCodeSent() = liveSmsCodeSent

    /** Emits once the session has begun. */
    fun loggedIn() = loggedIn

    fun showLoading() {
        _loading.value = true
    }

    fun hideLoading() {
        _loading.value = false
    }

    /** Sends this app's SMS verification code to [phone]. */
    fun sendSmsCode(phone: String) {
        codeApp = "appid" to AppContextHolder.getContext().packageName
        showLoading()
        viewModelScope.launch { SendSmsCodeAppIdCoroutine(phone, this@LoginViewModel)() }
    }

    /** Sends the live app's SMS verification code to [phone]. */
    fun sendLiveSmsCode(phone: String) {
        // After sendLiveSmsCode, login sends app=vzanlive instead of appid=<package>; whichever
        // send ran last decides.
        codeApp = "app" to "vzanlive"
        showLoading()
        viewModelScope.launch { SendSmsCodeLiveCoroutine(phone, this@LoginViewModel)() }
    }

    /** Signs in with [code]: the backend's session is stored and the login change told; a refusal toasts its msg. */
    fun login(phone: String, code: String) {
        showLoading()
        viewModelScope.launch {
            // codeApp is a Pair, added to the map as its third entry.
            val result = VzanApiClient.login(hashMapOf("phone" to phone, "code" to code, codeApp))
            hideLoading()
            val session = result.dataBean
            // A missing session counts as a failure even when isok is true.
            if (result.isok != true || session == null) {
                result.msg?.let { ToastUtils.show(it) }
                return@launch
            }
            // The session is stored before the announcement so that listeners read it, and
            // loggedIn comes last, closing the screen.
            StateDefaults.saveSession(session.token, session.cookie, session.userId)
            UserRepository.notifyLoginChanged()
            loggedIn.emit(Unit)
        }
    }
}
