/*
 * Extracts, builds and inspects zip archives on local paths with java.util.zip. unzip streams
 * entries one by one and sends every entry name through resolveEntryFile before touching disk. zip
 * walks a file or folder recursively through addFileToZip, and the two read-only helpers open one
 * entry or list entry names without extracting.
 */
package tv.douyu.misc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * 解压zip文件到指定目录
     * @param zipFileString 压缩包路径
     * @param outPutDir 解压目录
     */
    public static void unzip(String zipFileString, String outPutDir) throws Exception
     {
      ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
      ZipEntry zipEntry;
      String szName = "";

      while ((zipEntry = inZip.getNextEntry()) != null)
      {
       szName = zipEntry.getName();

       if (zipEntry.isDirectory())
       {

        // Directory entry names end in '/', which is cut before resolving: "img/" becomes "img".
        szName = szName.substring(0, szName.length() - 1);
        File folder = resolveEntryFile(outPutDir, szName);
        folder.mkdirs();

       }
       else
       {
        // Missing parent folders are created here, so a file entry does not need its directory
        // entry earlier in the archive. An existing file is overwritten.
        File file = resolveEntryFile(outPutDir, szName);
        file.getParentFile().mkdirs();
        file.createNewFile();
        // get the output stream of the file
        FileOutputStream out = new FileOutputStream(file);
        int len;
        // Copies in 1024-byte chunks with a flush after each write; read returns -1 at the end of
        // the current entry, not of the archive.
        byte[] buffer = new byte[1024];
        // read (len) bytes into buffer
        while ((len = inZip.read(buffer)) != -1)
        {
         // write (len) byte from buffer at the position 0
         out.write(buffer, 0, len);
         out.flush();
        }
        out.close();
       }
      }
      inZip.close();
     }

    /**
     * Both paths are made canonical, resolving ".." and symbolic links, and the entry must land on
     * the output directory or below it; otherwise IOException stops the unzip, with earlier
     * entries left on disk. For output "/data/out", entry "../x" resolves to "/data/x" and is
     * refused, while "./" with its slash cut resolves to "/data/out" and passes.
     */
    private static File resolveEntryFile(String outPutDir, String entryName) throws IOException {
        File base = new File(outPutDir + File.separator).getCanonicalFile();
        File target = new File(outPutDir + File.separator + entryName);
        String basePath = base.getPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/outer/x" from passing the prefix
        // test for "/data/out".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!targetPath.equals(base.getPath()) && !targetPath.startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }


    /**
     * 压缩文件和文件夹
     * @param srcFileString 要压缩的文件或文件夹
     * @param zipFileString  压缩完成的Zip路径
     */
    public static void zip(String srcFileString, String zipFileString) throws Exception  {
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
        File file = new File(srcFileString);
        // Entry names are relative to the source's parent, so zipping "/data/pics" yields names
        // that begin with "pics".
        addFileToZip("" + file.getParent() + File.separator, file.getName(), outZip);
        outZip.finish();
        outZip.close();
    }

    /**
     * folderString stays fixed through the recursion while fileString grows, so each entry name is
     * the path below that folder.
     */
    private static void addFileToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception{
        if (zipOutputSteam == null)
            return;
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];

            while((len=inputStream.read(buffer)) != -1)
            {
                zipOutputSteam.write(buffer, 0, len);
            }
            inputStream.close();
            zipOutputSteam.closeEntry();
        }
        else {
            String fileList[] = file.list();
            // An empty folder still gets an entry, named with a trailing separator, so it is
            // recreated on extraction.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }

            for (int i = 0; i < fileList.length; i++) {
                addFileToZip(folderString, fileString + File.separator + fileList[i], zipOutputSteam);
            }
        }
    }


    /**
     * 读取ZipFile中文件的数据流InputStream
     */
    public static InputStream openZipEntryStream(String zipFilePath, String entryName) throws Exception {
        // entryName must equal the stored name exactly, including any folder prefix.
        ZipFile zipFile = new ZipFile(zipFilePath);
        ZipEntry entry = zipFile.getEntry(entryName);
        return zipFile.getInputStream(entry);
    }


    /**
     * 查看压缩文件中的文件列表
     * @param zipFileString  压缩包
     * @param bContainFolder 是否包含文件夹
     * @param bContainFile 是否包含文件
     */
    public static List<File> listZipEntries(String zipFileString, boolean bContainFolder, boolean bContainFile) throws Exception {
        // The File objects come from entry names only and point at no extracted data; with both
        // flags false the whole archive is still read and an empty list returned.
        List<File> fileList = new ArrayList<File>();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        ZipEntry zipEntry;
        String szName = "";

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // 去掉末尾的分隔符
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(szName);
                if (bContainFolder) {
                    fileList.add(folder);
                }

            } else {
                File file = new File(szName);
                if (bContainFile) {
                    fileList.add(file);
                }
            }
        }
        inZip.close();
        return fileList;
    }
}
