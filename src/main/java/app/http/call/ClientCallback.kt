package app.http.call

/**
 * What the app hands the shared client once it exists (see ClientConfigurer.onClientCreated).
 */
interface ClientCallback {

    /**
     * The H5 host of the current environment.
     */
    fun getBravetimeUrl(): String?
}
