/*
 * Declares a single three-argument encrypt operation over untyped values, returning an untyped
 * result. Its signature lets implementations pass I/O and JCA cipher setup or padding exceptions
 * straight to callers.
 */
package app.tile.api;

import app.tile.core.TileMarker;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface Encryptor extends TileMarker {

    Object encrypt(Object obj, Object obj2, Object obj3) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
