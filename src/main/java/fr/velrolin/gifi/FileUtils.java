package fr.velrolin.gifi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    // Constructeur privé pour empêcher l'instanciation de cette classe
    private FileUtils()
    {
    }

    // Permet de copier un InputStream dans un OutputStream
    public static boolean copyFile(InputStream in, OutputStream out)
    {
        try
        {
            byte[] buffer = new byte[1024]; // Création d'un tampon de 1 Ko
            int read;

            // Lecture des données de l'InputStream dans le tampon et écriture dans l'OutputStream
            while ((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);

            return true; // Retourner true si la copie a réussi
        } catch (Exception e)
        {
            e.printStackTrace(); // En cas d'erreur, affichage de la trace de l'erreur
        } finally
        {
            try
            {
                in.close(); // Fermeture du flux d'entrée
                out.close(); // Fermeture du flux de sortie
            } catch (Exception e2)
            {
                e2.printStackTrace(); // En cas d'erreur lors de la fermeture des flux, affichage de la trace de l'erreur
            }
        }
        return false; // Retourner false en cas d'échec
    }

    // Permet de copier un InputStream dans un fichier
    public static boolean copyFile(InputStream in, File file)
    {
        try
        {
            return copyFile(in, new FileOutputStream(file)); // Copie du flux d'entrée dans un fichier
        } catch (Exception e)
        {
            e.printStackTrace(); // En cas d'erreur, affichage de la trace de l'erreur
            try
            {
                in.close(); // Le fichier n'a pas pu être ouvert : la copie n'a pas fermé le flux d'entrée
            } catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        return false; // Retourner false en cas d'échec
    }
}
