package i.d

/** The states of AbstractIterator. */
enum class State { Ready, NotReady, Done, Failed }
