/*
 * Shared base for the finish-upload responses; its constructor tags every subclass instance with
 * method res_finish_upload.
 */
package agnt.dt.vo.msp;

import agnt.dt.vo.base.ServerJobRes;

/**
 * [finish_upload_mms / finish_upload_fax / finish_upload_at_{mms/fax}의 공통객체]
 * 
 */
abstract class FinishUploadRes extends ServerJobRes
{
   /** constructor */
   FinishUploadRes()
   {
      setMethod("res_finish_upload");
   }

   //========================================================

}
