/*
 * Runs a task's command synchronously on the calling thread, merges stderr into stdout, copies
 * every line into the task's buffer and stores the exit code.
 */
package cn.pelderix.meetoftuhao.utils.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 执行命令并等待结束，输出与退出码写回任务
 */
public class ShellRunner {

    public static void execute(CommandTask task) {
        Process process = null;
        try {
            // With stderr merged, one reader drains both streams, so the child cannot stall on a
            // full error pipe.
            process = new ProcessBuilder(task.toCommand()).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                task.getOutput().append(line).append('\n');
            }
            // Waits only after the output has been fully read.
            task.setExitCode(process.waitFor());
        } catch (IOException e) {
            // The exit code stays -1, so isSuccessful reports false.
            task.getOutput().append(e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the exit code stays -1.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
