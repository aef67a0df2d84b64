package callback;

import com.jxzy.task.TaskListener;

import common.ErrorReporter;

/** Reports how the task SDK's start went. */
public final class TaskInitNotifier {
    private TaskInitNotifier() {
    }

    public static void notifyInitSuccess(TaskListener listener) {
        ErrorReporter.instance.log("task sdk started: " + listener);
    }

    public static void notifyInitError(TaskListener listener, String message) {
        ErrorReporter.instance.report("task sdk failed to start: " + message);
    }
}
