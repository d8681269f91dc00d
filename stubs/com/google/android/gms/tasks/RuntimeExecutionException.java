// Stand-in for Google Play services tasks (com.google.android.gms.tasks; not served on these machines):
// what Task.getResult() throws when the task failed.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
