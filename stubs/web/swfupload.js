/*
 * Stand-in for the upload Flash movie (resource/Main.swf, which no browser here can run) and for
 * the page functions that hand it SWFFileUpload's settings. Loaded by Demo.html.
 *
 * - setBtnText, setMaxFileSizeLimit, setFileDescription, setFileTypes, setUploadUrl keep the
 *   settings, decoding what SWFFileUpload URL-encoded.
 * - Each Flash <object> put in the page (bst-player's SWFWidget) gets, as its fallback content, a
 *   button with the button text that opens a file chooser limited to the file types, and the
 *   movie's functions startUpload() and getSelectedFileNum().
 * - startUpload() posts the chosen files one by one as the fields FILENAME and FILEDATA to the
 *   upload URL. Files over the size limit are not sent but named to
 *   window.fileUpload.onFileSizeExceedLimit; once the others are sent it calls
 *   window.fileUpload.onFileUploadCompleted().
 */
(function () {
  var settings = { btnText: "", maxSize: 0, description: "", fileTypes: "", uploadUrl: "" };
  var choosers = [];

  // URL.encodeComponent writes a space as '+' (a real '+' as %2B)
  function decode(text) {
    return decodeURIComponent(String(text).replace(/\+/g, " "));
  }

  window.setBtnText = function (text) { settings.btnText = decode(text); refresh(); };
  // The limit is read as bytes: SWFFileUpload passes the number as it is, naming no unit, and a
  // movie's file sizes count bytes. So the demo's 35000 refuses files over about 34 KB.
  window.setMaxFileSizeLimit = function (size) { settings.maxSize = size; };
  window.setFileDescription = function (text) { settings.description = decode(text); refresh(); };
  // not encoded: "*.jpg;*.jpeg;*.png"
  window.setFileTypes = function (types) { settings.fileTypes = types; refresh(); };
  window.setUploadUrl = function (url) { settings.uploadUrl = decode(url); };

  function refresh() {
    choosers.forEach(function (chooser) {
      chooser.button.textContent = settings.btnText;
      chooser.button.title = settings.description;
      chooser.input.accept = settings.fileTypes.split(";").map(function (type) {
        return type.replace(/^\*/, "");
      }).filter(function (type) { return type !== ".*"; }).join(",");
    });
  }

  function attach(movie) {
    if (movie.startUpload)
      return;
    var input = document.createElement("input");
    input.type = "file";
    input.multiple = true;
    input.style.display = "none";
    var button = document.createElement("button");
    button.type = "button";
    button.onclick = function () { input.click(); };
    movie.appendChild(button);
    movie.appendChild(input);
    choosers.push({ button: button, input: input });
    refresh();
    movie.getSelectedFileNum = function () { return input.files.length; };
    movie.startUpload = function () {
      var files = Array.prototype.slice.call(input.files);
      var tooBig = files.filter(function (file) { return settings.maxSize && file.size > settings.maxSize; });
      if (tooBig.length)
        window.fileUpload.onFileSizeExceedLimit(tooBig.map(function (file) { return file.name; }).join(","));
      send(files.filter(function (file) { return tooBig.indexOf(file) < 0; }), 0);
    };
  }

  function send(files, i) {
    if (i === files.length) {
      if (files.length)
        window.fileUpload.onFileUploadCompleted();
      return;
    }
    var form = new FormData();
    form.append("FILENAME", files[i].name);
    form.append("FILEDATA", files[i], files[i].name);
    var request = new XMLHttpRequest();
    request.open("POST", settings.uploadUrl);
    request.onloadend = function () { send(files, i + 1); };
    request.send(form);
  }

  new MutationObserver(function () {
    var movies = document.querySelectorAll('object[type="application/x-shockwave-flash"]');
    Array.prototype.forEach.call(movies, attach);
  }).observe(document, { childList: true, subtree: true });
})();
