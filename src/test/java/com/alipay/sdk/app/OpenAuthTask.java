package com.alipay.sdk.app;

/** Test-only: makes the Alipay SDK's marker class present (no registry here serves that SDK). */
public class OpenAuthTask {
}
