package dalvilin.sports.trivia

/** The state of a trivia request. */
enum class NetworkStatus {
    LOADING,
    SUCCESS,
    ERROR
}
