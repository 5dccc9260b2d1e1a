package app.auth

/** What a login form hands its screen once its fields are filled in. */
interface LoginListener {

    /** mobile as typed, zone the country's dialling code without "+", password as typed. */
    fun onMobileLogin(mobile: String, zone: String, password: String)

    fun onEmailLogin(email: String, password: String)
}
