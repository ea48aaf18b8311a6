package i

// 值提供者
interface a<T> {
    val value: T
}
