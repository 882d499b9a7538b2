// Stand-in for Minecraft's ProblemReporter: told of data that could not be read.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> { };

    void report(String problem);
}
