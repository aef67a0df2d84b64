package typeinfo

import com.google.gson.reflect.TypeToken

typealias GenericType<T> = TypeToken<T>
