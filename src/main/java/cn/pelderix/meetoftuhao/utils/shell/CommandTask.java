/*
 * Describes one ping run and collects its result: toCommand builds the argument array, and
 * ShellRunner appends the output and sets the exit code. exitCode starts at -1, so isSuccessful
 * stays false if the process never finished.
 */
package cn.pelderix.meetoftuhao.utils.shell;

/**
 * 一次ping检测：目标主机、发送次数、超时秒数，输出写入output
 */
public class CommandTask {

    private final String host;
    private final int count;
    private final int timeoutSeconds;
    private final StringBuffer output;
    private int exitCode = -1;

    public CommandTask(String host, int count, int timeoutSeconds, StringBuffer output) {
        this.host = host;
        this.count = count;
        this.timeoutSeconds = timeoutSeconds;
        this.output = output;
    }

    /** 命令行参数，逐个传给进程，不经过shell */
    String[] toCommand() {
        // For example, count 3 and timeout 5 give ping -c 3 -w 5 host, with host passed as one
        // argument.
        return new String[] {"ping", "-c", String.valueOf(count), "-w", String.valueOf(timeoutSeconds), host};
    }

    StringBuffer getOutput() {
        return output;
    }

    void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    /** 命令以0退出（主机有回应）时为true */
    public boolean isSuccessful() {
        return exitCode == 0;
    }
}
