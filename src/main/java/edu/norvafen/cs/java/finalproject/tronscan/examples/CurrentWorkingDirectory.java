package edu.norvafen.cs.java.finalproject.tronscan.examples;

import java.io.File;

public class CurrentWorkingDirectory {

    public static void main(String[] args) {
        // The path "." resolves against the directory the JVM was started from.
        File directory = new File(".");

        // Try-catch for classes getCanonicalPath or getAbsolutePath
        try {
            
            //this is the best method to retrieve Current Working Directory (CWD), simple and robust
            System.out.println("Best method to get current directory is System.getProperty(\"user.dir\"): "+ System.getProperty("user.dir"));
            
            // getCanonicalPath resolves "." and symbolic links, so it can differ from the absolute
            // path below, which keeps the trailing ".".
            System.out.println("You can also instantitae a File and get its current directory's canonical path: "
                    + directory.getCanonicalPath());

            System.out.println("or the file's current directory's absolute  path: " + directory.getAbsolutePath());

        } catch (Exception e) {//an exception may be thrown by File canonical and absolute paths
            System.out.println("Exceptione is =" + e.getMessage());
        }
    }
}
