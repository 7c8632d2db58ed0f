package app.push

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ServiceResultCallback(
    service: PushMessageHandler
): OnCompleteListener<String> {

    private val service: PushMessageHandler = service

    override fun onComplete(result: Task<String>) {
        // Only a non-empty result is forwarded, and only when the task succeeded.
        if (result.isSuccessful && !result.result.isNullOrEmpty()) {
            service.onNewToken(result.result as String)
        }
    }

}
