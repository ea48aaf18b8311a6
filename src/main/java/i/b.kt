package i

// 空对象
object b
