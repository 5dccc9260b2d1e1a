package com.by.butter.camera.entity.account

/**
 * The answer to a verification code request; no caller reads its content yet.
 */
class VerificationCodeContext
