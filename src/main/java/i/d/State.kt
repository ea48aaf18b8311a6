package i.d

/** The states of the iterator a. */
enum class State { Ready, NotReady, Done, Failed }
