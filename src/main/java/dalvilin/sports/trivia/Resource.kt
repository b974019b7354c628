package dalvilin.sports.trivia

/** A trivia request's state with its data, and the message of an error. */
data class Resource<out T>(val status: NetworkStatus, val data: T?, val message: String?) {
    companion object {
        fun <T> loading(data: T?): Resource<T> = Resource(NetworkStatus.LOADING, data, null)

        fun <T> success(data: T?): Resource<T> = Resource(NetworkStatus.SUCCESS, data, null)

        fun <T> error(msg: String, data: T?): Resource<T> = Resource(NetworkStatus.ERROR, data, msg)
    }
}
