package com.norvovia.viewmodel

import androidx.lifecycle.viewModelScope
import com.vellevik.lib_base.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    private val smsCodeSent = MutableSharedFlow<Boolean>()
    private val liveSmsCodeSent = MutableSharedFlow<Boolean>()

    fun smsCodeSent() = smsCodeSent

    fun liveSmsCodeSent() = liveSmsCodeSent

    fun showLoading() {
        _loading.value = true
    }

    fun hideLoading() {
        _loading.value = false
    }

    /** Sends this app's SMS verification code to [phone]. */
    fun sendSmsCode(phone: String) {
        showLoading()
        viewModelScope.launch { SendSmsCodeAppIdCoroutine(phone, this@LoginViewModel)() }
    }

    /** Sends the live app's SMS verification code to [phone]. */
    fun sendLiveSmsCode(phone: String) {
        showLoading()
        viewModelScope.launch { SendSmsCodeLiveCoroutine(phone, this@LoginViewModel)() }
    }
}
