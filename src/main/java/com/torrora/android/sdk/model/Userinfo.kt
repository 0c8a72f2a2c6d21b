package com.torrora.android.sdk.model

/** The signed-in user as the SDK server gave it; type is the sign-in type ("6" Facebook, "8" Google, ...). */
class Userinfo(val userId: String, val userName: String, val token: String, val type: String)
