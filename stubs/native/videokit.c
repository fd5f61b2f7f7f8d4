/*
 * Stand-in for the ffmpeg JNI library "videokit" (not served here): run() executes the
 * command-line ffmpeg found on PATH in a child process, appends its output to out_file and
 * then appends a last line "ffmpeg exit code: <n>". fexit() does nothing.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT void JNICALL
Java_com_calriza_videos_downloaderforfacebook_videostrim_videokit_Videokit_fexit(JNIEnv *env, jobject thiz)
{
}

static void append_exit_code(const char *out_file, int code)
{
	char line[64];
	int fd, len;

	fd = open(out_file, O_WRONLY | O_CREAT | O_APPEND, 0644);
	if (fd < 0)
		return;
	len = snprintf(line, sizeof(line), "ffmpeg exit code: %d\n", code);
	if (write(fd, line, len) < 0) {
		/* nothing more can be done */
	}
	close(fd);
}

JNIEXPORT void JNICALL
Java_com_calriza_videos_downloaderforfacebook_videostrim_videokit_Videokit_run(JNIEnv *env, jobject thiz,
		jobjectArray args, jstring out_file, jboolean draw_frame)
{
	jsize argc, i;
	char **argv;
	const char *path;
	char *out;
	pid_t pid;
	int status, code = 1, failed = 0;
	int fds[2] = { -1, -1 };

	if (args == NULL || out_file == NULL)
		return;
	path = (*env)->GetStringUTFChars(env, out_file, NULL);
	if (path == NULL)
		return;
	out = strdup(path);
	(*env)->ReleaseStringUTFChars(env, out_file, path);
	if (out == NULL)
		return;

	/* Copy the arguments before forking: the child must not call into the JVM. */
	argc = (*env)->GetArrayLength(env, args);
	argv = calloc(argc + 1, sizeof(char *));
	if (argv == NULL || argc == 0) {
		append_exit_code(out, 1);
		free(argv);
		free(out);
		return;
	}
	for (i = 0; i < argc; i++) {
		jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
		const char *c = s != NULL ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
		argv[i] = strdup(c != NULL ? c : "");
		if (c != NULL)
			(*env)->ReleaseStringUTFChars(env, s, c);
		if (s != NULL)
			(*env)->DeleteLocalRef(env, s);
	}

	/* A close-on-exec pipe tells the parent whether exec itself failed. */
	if (pipe2(fds, O_CLOEXEC) != 0)
		fds[0] = fds[1] = -1;
	pid = fork();
	if (pid == 0) {
		int in = open("/dev/null", O_RDONLY);
		int log = open(out, O_WRONLY | O_CREAT | O_APPEND, 0644);
		if (in > 0) {
			dup2(in, 0);
			close(in);
		}
		if (log >= 0) {
			dup2(log, 1);
			dup2(log, 2);
			if (log > 2)
				close(log);
		}
		execvp(argv[0], argv);
		if (fds[1] >= 0 && write(fds[1], "x", 1) < 0) {
			/* the exit code below still tells */
		}
		_exit(127);
	}
	if (fds[1] >= 0)
		close(fds[1]);
	if (pid > 0) {
		char c;
		ssize_t n = -1;
		while (fds[0] >= 0 && (n = read(fds[0], &c, 1)) < 0 && errno == EINTR)
			;
		failed = n == 1;
		while (waitpid(pid, &status, 0) < 0) {
			if (errno != EINTR) {
				status = -1;
				break;
			}
		}
		if (!failed && status != -1 && WIFEXITED(status))
			code = WEXITSTATUS(status);
	}
	if (fds[0] >= 0)
		close(fds[0]);
	append_exit_code(out, code);

	for (i = 0; i < argc; i++)
		free(argv[i]);
	free(argv);
	free(out);
}
