package com.galveza.welberen.utils;

public class SysRuntime {

    /**
     * 运行系统命令或shell脚本
     *
     * @param command 命令或shell脚本
     * @return 命令运行结果
     */
    public static int execute(String command) throws Exception {
        Process pro = null;
        try {
            // The string is split on whitespace and no shell runs, so quotes, pipes and redirects
            // are not interpreted. Errors join the output, which is read to its end so that the
            // command never blocks on a full pipe.
            pro = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
            byte[] buffer = new byte[4096];
            while (pro.getInputStream().read(buffer) != -1) {
            }
            pro.waitFor();
            return pro.exitValue();
        } finally {
            if (pro != null) {
                pro.destroy();
            }
        }
    }

    /**
     * 判断操作系统是否是Windows系统
     *
     * @return 操作系统是否是Windows系统
     */
    public static boolean isWindows() {
        boolean win = false;
        String os = System.getProperty("os.name");
        // Case-insensitive prefix match. A missing os.name gives false.
        if (os != null && os.toLowerCase().startsWith("windows")) {
            win = true;
        }
        return win;
    }
}
