/*
 * Stand-in for the ffmpeg JNI library "videokit" (not served here): run() executes the
 * command-line ffmpeg found on PATH in a child process, appends its output to out_file and
 * then appends a last line "ffmpeg exit code: <n>". fexit() does nothing.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT void JNICALL
Java_com_calriza_videos_downloaderforfacebook_videostrim_videokit_Videokit_fexit(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL
Java_com_calriza_videos_downloaderforfacebook_videostrim_videokit_Videokit_run(JNIEnv *env, jobject thiz,
		jobjectArray args, jstring out_file, jboolean draw_frame)
{
	jsize argc = (*env)->GetArrayLength(env, args), i;
	char **argv = calloc(argc + 1, sizeof(char *));
	const char *out = (*env)->GetStringUTFChars(env, out_file, NULL);
	int status, code = 1;
	FILE *log;

	/* The arguments are copied before forking: the child must not call into the JVM. */
	for (i = 0; i < argc; i++) {
		jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
		const char *c = (*env)->GetStringUTFChars(env, s, NULL);
		argv[i] = strdup(c);
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
	pid_t pid = fork();
	if (pid == 0) {
		int fd = open(out, O_WRONLY | O_CREAT | O_APPEND, 0644);
		dup2(open("/dev/null", O_RDONLY), 0);
		dup2(fd, 1);
		dup2(fd, 2);
		execvp(argv[0], argv);
		_exit(127);
	}
	if (pid > 0 && waitpid(pid, &status, 0) == pid && WIFEXITED(status))
		code = WEXITSTATUS(status);
	log = fopen(out, "a");
	fprintf(log, "ffmpeg exit code: %d\n", code);
	fclose(log);

	(*env)->ReleaseStringUTFChars(env, out_file, out);
	for (i = 0; i < argc; i++)
		free(argv[i]);
	free(argv);
}
