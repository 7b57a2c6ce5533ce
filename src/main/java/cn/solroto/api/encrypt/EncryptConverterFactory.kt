package cn.solroto.api.encrypt

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson conversion for Retrofit services made by ApiManager.createService: bodies go out as JSON,
 * AES-encrypted outside debug; answers are read as JSON, decrypted first when the server sent them
 * encrypted (any text that is not a JSON object or array).
 */
class EncryptConverterFactory private constructor(
    private val gson: Gson,
    private val isDebug: Boolean
) : Converter.Factory() {

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()

        @JvmStatic
        fun create(gson: Gson, isDebug: Boolean): EncryptConverterFactory = EncryptConverterFactory(gson, isDebug)
    }

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                var text = it.string().trim()
                if (text.isNotEmpty() && !text.startsWith("{") && !text.startsWith("[") && !text.startsWith("\"")) {
                    text = AESUtils.decrypt(text)
                }
                adapter.fromJson(text)
            }
        }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<Any?, RequestBody> { value ->
            @Suppress("UNCHECKED_CAST")
            val json = (adapter as com.google.gson.TypeAdapter<Any?>).toJson(value)
            val content = if (isDebug) json else AESUtils.encrypt(json)
            content.toRequestBody(MEDIA_TYPE)
        }
    }
}
